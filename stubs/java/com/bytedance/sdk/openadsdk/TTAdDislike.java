package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle ad SDK: the dislike callback types. */
public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }
}
