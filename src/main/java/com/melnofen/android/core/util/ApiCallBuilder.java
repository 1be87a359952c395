package com.melnofen.android.core.util;

import android.content.Context;

import com.melnofen.android.core.response.LinkListXmlParser;
import com.melnofen.android.core.task.ApiCall;
import com.melnofen.common.data.model.LinkListResponse;

/**
 * Builds the calls of the link lists.
 */
public final class ApiCallBuilder {

  private ApiCallBuilder() {
  }

  /**
   * A GET of the link list at url, relative to the school's server, parsed into a
   * LinkListResponse.
   */
  public static ApiCall build(Context context, String url) {
    return new ApiCall(context, url, TargetServer.LEARN, new LinkListXmlParser(),
        LinkListResponse.class);
  }
}
