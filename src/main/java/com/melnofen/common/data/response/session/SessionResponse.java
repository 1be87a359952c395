package com.melnofen.common.data.response.session;

/**
 * The result of a call that starts a session with the school's server. When a call yields one,
 * ParseTask deletes the files downloaded during the earlier session before handing it on.
 */
public class SessionResponse {
}
