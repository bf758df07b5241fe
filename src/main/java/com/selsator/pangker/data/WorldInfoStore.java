/*
 * Contract for locally stored WorldInfo records: list all of them or those of one int type, and
 * count them in total or per long user. It also covers adding one, updating one or replacing a
 * list under an int argument, and clearing everything.
 */
package com.selsator.pangker.data;

import com.selsator.pangker.entity.WorldInfo;

import java.util.List;

public abstract interface WorldInfoStore
{
  public abstract int countWorldInfoByUser(long paramLong);

  public abstract List<WorldInfo> getWorldInfoList();

  public abstract List<WorldInfo> getWorldInfoByType(int paramInt);

  public abstract boolean addWorldInfo(WorldInfo paramWorldInfo);

  public abstract boolean updateWorldInfo(WorldInfo paramWorldInfo, int paramInt);

  public abstract boolean replaceWorldInfo(List<WorldInfo> paramList, int paramInt);

  public abstract boolean clearWorldInfo();

  public abstract int countWorldInfo();
}
