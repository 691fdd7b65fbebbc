// Stand-in for the ttvideosetting SDK's listener, which no registry serves: told when settings change.
package com.bytedance.ttvideosetting;

public interface TTVideoSettingListener {
    void oNotify(int msg);
}
