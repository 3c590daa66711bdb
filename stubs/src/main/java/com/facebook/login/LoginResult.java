/*
 * Stand-in for the Facebook SDK's LoginResult (the real SDK can't be had here): a successful
 * login, whose account is then AccessToken.getCurrentAccessToken().
 */
package com.facebook.login;

public class LoginResult {
}
