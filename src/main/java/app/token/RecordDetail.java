package app.token;

/**
 * Type of DataRecord.detail; no member is used.
 */
public class RecordDetail {
}
