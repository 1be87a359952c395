package com.melnofen.android.core.util;

import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

/**
 * The body of a data call's POST: form fields and attachments as multipart/form-data, with the
 * part headers (field names, file names) written in UTF-8.
 */
@SuppressWarnings("deprecation")
class MultipartPostEntity extends MultipartEntity
{
  MultipartPostEntity(HttpMultipartMode mode)
  {
    super(mode, null, Charset.forName("UTF-8"));
  }
}
