/*
 * Gson type token that captures ResPonse<FileDTO>, so a reply whose data is a FileDTO parses with
 * its generic type kept. It holds the SetChildMessageFragment.
 */
package com.lantelio.tanzl.fragment;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.dto.FileDTO;
import com.lantelio.tanzl.response.ResPonse;

class FileUploadResponseToken extends TypeToken<ResPonse<FileDTO>> {
    final SetChildMessageFragment fragment;

    FileUploadResponseToken(SetChildMessageFragment setChildMessageFragment) {
        this.fragment = setChildMessageFragment;
    }
}
