/*
 * Two static fields hold a ModelUser and a RuangKelasModel for the whole process, and both start
 * as null.
 */
package com.tellavan.geniusschool.util;

import com.tellavan.geniusschool.model.ModelUser;
import com.tellavan.geniusschool.smartSchool.model.RuangKelasModel;

public class UserDataHalper {

    public static ModelUser user;
    public static RuangKelasModel userSekolah;
}
