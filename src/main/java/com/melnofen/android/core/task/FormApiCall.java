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
 * a "POST"; adding a file makes it a "POST w/ Attachment", sent as multipart. Named attachments
 * go out under their own part names; when there are none, the tokens go out, each under the part
 * name "attachment".
 */
public class FormApiCall extends ApiCall {

  private List<MapEntry<String, String>> formData;
  private List<MapEntry<String, FileAttachment>> attachments = CollectionUtils.newList();
  private List<FileAttachment> tokens = CollectionUtils.newList();

  /**
   * @param formData the form fields, name to value
   * @param timeout the timeout in milliseconds; a form call always has one
   */
  public FormApiCall(Context context, String url, TargetServer targetServer,
      ResponseParser parser, Class<?> resultClass, List<MapEntry<String, String>> formData,
      int timeout) {
    super(context, url, targetServer, parser, resultClass);
    this.formData = formData;
    this.method = "POST";
    setTimeout(Integer.valueOf(timeout));
  }

  /** Adds a file sent under the given part name. */
  public void addAttachment(String partName, FileAttachment file) {
    attachments.add(CollectionUtils.newEntry(partName, file));
    method = "POST w/ Attachment";
  }

  /** Adds a file sent under the part name "attachment", unless the call has named attachments. */
  public void addToken(FileAttachment file) {
    tokens.add(file);
    method = "POST w/ Attachment";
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
