/*
 * SQL helpers: getPairs copies the current result row into name/value pairs, and getLimit builds a
 * LIMIT offset,count clause for paging.
 */
package utils;

import base.PairValue;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;

public class DBUtils {

    /**
     * 把select查询出来的字段名和值设置到一个PairValue的ArrayList中
     *
     * @param rs 表示select语句的查询结果集
     * @return
     */
    public static ArrayList<PairValue> getPairs(ResultSet rs) {
        // Returned even for null input or after an error, so callers get an empty or partial list,
        // never null.
        ArrayList<PairValue> list = new ArrayList<>(0);
        if (rs != null) {
            try {
                ResultSetMetaData metaData = rs.getMetaData();
                int columnCount = metaData.getColumnCount();
                String[] colnames = new String[columnCount];

                for (int i = 1; i <= columnCount; i++) {
                    colnames[i - 1] = metaData.getColumnName(i);
                }
                for (String colName : colnames) {
                    PairValue pv = new PairValue();
                    pv.setName(colName);
                    // Reads only the row the cursor is on, so the caller must have advanced rs
                    // with next() first.
                    Object obj = rs.getObject(colName);       // 根据列名字
                    pv.setValue(obj == null ? null : obj.toString());

                    list.add(pv);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return list;
    }

    /**
     * 得到limit字符串
     *
     * @param pagesize
     * @param pagenum
     * @return
     */
    public static String getLimit(int pagesize, int pagenum) {
        String limitStr = " LIMIT ";
        if (pagesize > 0 && pagenum > 0) {    // 前置条件
            // The offset is (pagenum-1)*pagesize, e.g. pagesize 10 and pagenum 3 give " LIMIT
            // 20,10 ".
            limitStr += ((pagenum - 1) * pagesize) + "," + pagesize + " ";
        } else if (pagenum == 0 && pagesize > 0) {
            limitStr += "0," + pagesize + " ";
        } else {
            // Any other case, such as pagesize 0 or a negative value, yields an empty string and
            // so no paging.
            limitStr = "";
        }
        return limitStr;
    }
}
