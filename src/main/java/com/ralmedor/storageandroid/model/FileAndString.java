/*
 * Pairs one File with one String; both are set once in the constructor and only read afterwards.
 */
package com.ralmedor.storageandroid.model;

import java.io.File;

public class FileAndString {
    private File file;
    private String string;
    public FileAndString(File file, String string){
        this.file = file;
        this.string = string;
    }

    public File getFile() { return file; }
    public String getString() { return string; }
}
