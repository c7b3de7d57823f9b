// Stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves; written from the app's calls.
package com.igexin.sdk.message;

/**
 * Stand-in for the Getui push SDK's result of a feedback receipt.
 */
public class FeedbackCmdMessage extends GTCmdMessage {

    public FeedbackCmdMessage() {
        super(10006);
    }
}
