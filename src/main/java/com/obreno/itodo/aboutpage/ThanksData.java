/*
 * Plain holder for a version string and its list of thanked people.
 */
package com.obreno.itodo.aboutpage;

import java.util.List;

public class ThanksData {
    public String version;
    public List<ThanksPersonData> personDatas;
}
