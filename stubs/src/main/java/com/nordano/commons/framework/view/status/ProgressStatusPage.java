/*
 * Replacement for the missing framework class
 * com.nordano.commons.framework.view.status.ProgressStatusPage: the status page of an action's
 * progress, left empty: the stand-in shows the busy cursor while such an action runs.
 */
package com.nordano.commons.framework.view.status;

public class ProgressStatusPage extends StatusPage {
}
