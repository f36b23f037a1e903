/*
 * Stand-in for the cloud storage client's form entity (outside code that can't be had here): a
 * multipart form, handed on to httpmime.
 */
package com.cloud.upload.core;

import java.io.File;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

@SuppressWarnings("deprecation")
public class UploadFormEntity extends MultipartEntity {

	public void addPart(String name, String value) {
		addPart(name, new StringBody(value, ContentType.TEXT_PLAIN));
	}

	public void addPart(String name, File file) {
		addPart(name, new FileBody(file));
	}
}
