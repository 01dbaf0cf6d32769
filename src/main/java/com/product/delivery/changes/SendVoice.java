package com.product.delivery.changes;

/**
 * The voice message an upload returns: the same fields as a voice message of the list.
 */
public class SendVoice extends AdioRecordingItem {
}
