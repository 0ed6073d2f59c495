/*
 * Holds one process-wide SekolahModelSmart in a static field that starts as null and that any code
 * may read or replace.
 */
package com.tellavan.geniusschool.util;

import com.tellavan.geniusschool.smartSchool.model.SekolahModelSmart;

public class ProfilSekolahHelper {

    public static SekolahModelSmart ProfilSekolah;

}
