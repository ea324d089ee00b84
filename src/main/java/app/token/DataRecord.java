/*
 * Plain data holder with public mutable fields: status, pageCount and pageIndex start at 0, and
 * every object field starts at null.
 */
package app.token;

public class DataRecord {
    public int status = 0;
    public int pageCount;
    public int pageIndex;
    public String title = null;
    public String url = null;
    public String path = null;
    public String label = null;
    public RecordDetail detail = null;
}
