/*
 * Worker thread for a grid tap: reads the SortItem at the given index from the fragment's adapter
 * and has ResourceHelper open page "29" with its name, code and the source id.
 */
package com.jalmetix.banner;

class SortGridItemThread
  extends Thread
{
  long position;
  
  final SortGridItemClickListener owner;

  SortGridItemThread(SortGridItemClickListener paramSortGridItemClickListener, long paramLong)
  {
    this.owner=paramSortGridItemClickListener;
    this.position = paramLong;
  }
  
  public void run()
  {
    SortItem mAdapterItem = ((SortItem)this.owner.owner.adapter.getItem((int)this.position));
    String mAdapterContent = mAdapterItem.getName();
    String mAdapterCode = mAdapterItem.getCode();
  
    this.owner.owner.resourceHelper.openListPage(this.owner.owner.activity,"29",mAdapterContent,mAdapterCode, this.owner.owner.sourceId);
  
  
  }
}
