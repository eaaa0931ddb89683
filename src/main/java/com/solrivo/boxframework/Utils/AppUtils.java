/*
 * Checks whether a package name is recorded in the app table that AppDao reads.
 */
package com.solrivo.boxframework.Utils;

import android.content.Context;

import com.solrivo.boxframework.db.AppDao;
import com.solrivo.boxframework.model.PkgInfo;

import java.util.ArrayList;

public class AppUtils {
    /**
     * 查找应用是否存在。
     */
    public static boolean isExists(Context context,String pkgName){
        boolean isExist = false;
        ArrayList<PkgInfo> pkgInfos = AppDao.getInstance(context).queryApp();
        // An empty table gives false. Otherwise rows are scanned in order, stopping at the first
        // exact, case-sensitive match.
        if (pkgInfos.size()!=0) {
            for(PkgInfo pkgInfo :pkgInfos){
                if (pkgInfo.getPkgname().equals(pkgName)) {
                    isExist=true;
                    break;
                }
            }
        }
        return isExist;
    }

}
