/*
 * Maps a file name to a coarse category from its lower-cased extension by testing pipe-separated
 * extension lists in a fixed order. The first list that holds the extension decides the category,
 * and "file" is returned when none does.
 */
package com.torlarix.fileactions;

public class FileTypes {

	public static String getFileType(String filename) {

        // Lower-casing before comparison means the lists only need lower-case entries to match.
        String ext = FileUtils.getExtension(filename).toLowerCase();
		String filetype = "file";

		String apks = "APK|apk";
        String pictures = "jpeg|jpg|png|gif|bmp|svg|webp|jeif|ico|exif|tiff|ppm|pgm|pbm|pnm|heif|bpg|cgm";
        String audio = "aa|mp3|aac|aax|act|amr|au|gsm|m4a|m4b|mmf|mpc|msv|wav|wv|wma|webm|3ga";
        String videos = "webm|mkv|flv|vob|ogv|ogg|drc|mng|avi|mov|qt|wmv|yuv|rm|rmvb|asf|mp4|m4p|m4v|mpg|mp2|mpeg|mpe|mpv|m2v|svi|3gp|3g2|3gpp|ts";
        String ebook = "azw|azw3|cbc|cbr|cbz|chm|epub|fb2|lit|lrf|lzh|mobi|oeb|pml|pdb|pr|rb";
        String docs = "csv|djvu|doc|docx|eml|eps|html|htm|html4|html5|json|key|key09|mdb|mpp|msq|numbers|numbers09|odp|ods|odt|pages|pages09|pdf|pps|ppsx|ppt|pptx|ps|pst|pub|rtf|swf|txt|vsd|wks|wpd|wps|xls|xlsx|xlr|xml|xps";
        String zips = "7z|ace|arc|arj|b1|cabinet|cfs|cpt|dgca|dmg|egg|kgb|lha|lzx|mpq|pea|qda|rar|rzip|sit|sqx|uda|uharc|xar|zoo|zip|zpaq|bzip2|gzip|lzip|lzma|lzop|xz|sq|compress|ar|cpio|shar|tar|lbr|bagit|wad|zip1|bz2|yz1";

		// Order decides overlaps: "webm" is in both the audio and video lists, and audio is tested
		// first, so ".webm" gives "audio".
		if(listContains(apks, ext)){
			filetype = "apk";
		} else if(listContains(pictures, ext)){
			filetype = "picture";
		} else if(listContains(audio, ext)){
			filetype = "audio";
		} else if(listContains(videos, ext)){
			filetype = "video";
        } else if(listContains(ebook, ext)){
            filetype = "ebook";
        } else if(listContains(docs, ext)){
            filetype = "document";
        } else if(listContains(zips, ext)){
            filetype = "compressed";
		}

		return filetype;
	}
	
	/**
	 * Splits on an escaped pipe because a bare | is regex alternation; items must match whole, so
	 * "mp" does not match "mp3".
	 */
	private static boolean listContains(String list, String value) {
		boolean result = false;
		String[] listArray = list.split("\\|");
		for(String item : listArray) {
			if(item.equals(value)) {
				result = true;
				break;
			}
		}
		
		return result;
	}

}
