// Stand-in for com.daasuu.ei.Ease (EasingInterpolator, not served by any registry; the served
// ShineButton AAR needs it for its shine animation): the easing curves named.
package com.daasuu.ei;

public enum Ease {
    QUART_OUT
}
