/*
 * Contract for WorldNewsCollection records grouped under a long key: count them, save a batch,
 * list by key and int, or page with two ints. An int flag can be read, or an entry removed, chosen
 * by key and int.
 */
package com.selsator.pangker.data;

import com.selsator.pangker.entity.WorldNewsCollection;

import java.util.List;

public abstract interface WorldNewsCollectionStore
{
  public abstract int countWorldNewsCollections(long paramLong);

  public abstract boolean saveWorldNewsCollections(List<WorldNewsCollection> paramList);

  public abstract List<WorldNewsCollection> getWorldNewsCollections(long paramLong, int paramInt);

  public abstract List<WorldNewsCollection> getWorldNewsCollectionPage(long paramLong, int paramInt1, int paramInt2);

  public abstract int getWorldNewsCollectionFlag(long paramLong, int paramInt);

  public abstract boolean removeWorldNewsCollection(long paramLong, int paramInt);
}
