/*
 * Uploads the local image at the given path to the server's image-upload endpoint and reports the
 * result through the listener.
 */
package com.ralmedor.storageandroid.network;

import com.ralmedor.baselibrary.net.HBaseNet;
import com.ralmedor.baselibrary.net.listener.DisposeDataListener;

public class HUploadFiles {
    public static void uploadFile(String fileParh, DisposeDataListener restlistener){
        HBaseNet.uploadImg("https://api.server.example/file/uploadimg", fileParh,restlistener);
    }
}
