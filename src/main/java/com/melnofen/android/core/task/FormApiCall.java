package com.melnofen.android.core.task;

import android.content.Context;

import com.melnofen.android.core.util.CollectionUtils;
import com.melnofen.android.core.util.FileAttachment;
import com.melnofen.android.core.util.MapEntry;
import com.melnofen.android.core.util.TargetServer;
import com.melnofen.common.data.ResponseParser;

import java.util.List;

/*******************************************************************************
 * A call that posts form fields, and optionally files, and parses the answer. Without files it is
 * a "POST"; with files it is a "POST w/ Attachment", sent as multipart. Named attachments go out
 * under their own part names; when there are none, the tokens go out, each under the part name
 * "attachment".
 */
public class FormApiCall extends ApiCall {

  private List<MapEntry<String, String>> formData;
  private List<MapEntry<String, FileAttachment>> attachments;
  private List<FileAttachment> tokens;

  /**
   * @param formData the form fields, name to value
   * @param attachments the files sent under their own part names, paired with those names
   * @param tokens the files sent under the part name "attachment", unless there are attachments
   * @param timeout the timeout in milliseconds; a form call always has one
   */
  public FormApiCall(Context context, String url, TargetServer targetServer,
      ResponseParser parser, Class<?> resultClass, List<MapEntry<String, String>> formData,
      List<MapEntry<String, FileAttachment>> attachments, List<FileAttachment> tokens,
      int timeout) {
    super(context, url, targetServer, parser, resultClass);
    this.formData = formData;
    this.attachments = attachments;
    this.tokens = tokens;
    boolean withFiles = CollectionUtils.isNotEmpty(attachments) || CollectionUtils.isNotEmpty(tokens);
    this.method = withFiles ? "POST w/ Attachment" : "POST";
    setTimeout(Integer.valueOf(timeout));
  }

  public List<MapEntry<String, String>> getFormData() {
    return formData;
  }

  /** The named attachments, already paired with their part names. */
  public List<MapEntry<String, FileAttachment>> getAttachments() {
    return attachments;
  }

  /** The bare files that the data call pairs with the part name "attachment" itself. */
  public List<FileAttachment> getTokens() {
    return tokens;
  }
}
