// Stand-in for com.app.hubert.guide.listener.OnGuideChangedListener (NewbieGuide): told when a
// guide is shown over the activity and when it is removed.
package com.app.hubert.guide.listener;

import com.app.hubert.guide.core.Controller;

public interface OnGuideChangedListener {
    void onShowed(Controller controller);

    void onRemoved(Controller controller);
}
