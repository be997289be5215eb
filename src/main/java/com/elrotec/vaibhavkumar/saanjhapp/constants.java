/*
 * Shared string constants: server endpoints for fetching and uploading images, and a channel name.
 */
package com.elrotec.vaibhavkumar.saanjhapp;

public class constants {
    public static final String IMAGES_URL = "http://203.0.113.10/UploadExample/getImages.php";
    public static final String UPLOAD_URL = "http://203.0.113.10/UploadExample/upload.php";
    public static final String channel = "mychannel";
}
