/*
 * Replacement for the missing framework class
 * com.nordano.commons.framework.view.status.UserStatusPage: a status page that shows the user.
 */
package com.nordano.commons.framework.view.status;

public class UserStatusPage extends StatusPage {
}
