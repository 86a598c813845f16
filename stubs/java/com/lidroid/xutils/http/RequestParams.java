// Stand-in for xUtils 2 (com.lidroid.xutils), written from its callers in this project.
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.client.entity.FileUploadEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The body of a request: form fields, files (which make it multipart) or one whole-file entity. */
public class RequestParams {

    private final List<String[]> fields = new ArrayList<String[]>();
    private final List<Object[]> files = new ArrayList<Object[]>();
    private FileUploadEntity bodyEntity;

    public void addBodyParameter(String name, String value) {
        fields.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, File file) {
        files.add(new Object[]{name, file});
    }

    public void setBodyEntity(FileUploadEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    /** Each field as {name, value}. */
    public List<String[]> getFields() {
        return fields;
    }

    /** Each file part as {name, File}. */
    public List<Object[]> getFiles() {
        return files;
    }

    public FileUploadEntity getBodyEntity() {
        return bodyEntity;
    }
}
