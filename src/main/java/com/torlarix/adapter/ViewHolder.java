package com.torlarix.adapter;

import com.torlarix.customviews.RobotoBoldTextView;
import com.torlarix.customviews.RobotoLightTextView;

/**
 * View holder for the rows of the file list
 */
class ViewHolder {

    /**
     * Cached once per inflated row and stored as the row's tag.
     */
    RobotoBoldTextView nameView;
    RobotoLightTextView uriView;
}
