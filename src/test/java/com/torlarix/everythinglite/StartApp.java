package com.torlarix.everythinglite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/**
 * Starts the app as a user would and prints each screen it shows. The device lives in
 * target/device (storage, settings, index), so a second run finds the first run's state;
 * -Dstorage=DIR first copies DIR's files onto the storage root.
 * Run: mvn -q test -Dtest=StartApp -Dstorage=DIR
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Path device = Paths.get("target", "device").toAbsolutePath();
        Path storage = Files.createDirectories(device.resolve("storage"));
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        File data = RuntimeEnvironment.getApplication().getDataDir();
        for (String keep : new String[]{"shared_prefs", "databases"}) {
            Path link = data.toPath().resolve(keep);
            if (Files.isDirectory(link)) {
                Files.delete(link);
            }
            Files.createSymbolicLink(link, Files.createDirectories(device.resolve(keep)));
        }
        String userFiles = System.getProperty("storage");
        if (userFiles != null) {
            Path from = Paths.get(userFiles).toAbsolutePath();
            try (Stream<Path> files = Files.walk(from)) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    Path to = storage.resolve(from.relativize(file).toString());
                    if (Files.isDirectory(file)) {
                        Files.createDirectories(to);
                    } else {
                        Files.copy(file, to, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
                    }
                }
            }
        }
        AndroidHost host = new AndroidHost(true);
        host.print = true;
        host.launch();
    }
}
