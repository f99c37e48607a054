/*
 * Adds only an entry count to BaseDataSet, for index-based iteration.
 */
package chart;

public abstract interface EntryDataSet extends BaseDataSet
{
    int getEntryCount();
}
