/*
 * Contract for storing AnswerInfo records keyed by a long: read one, save one, or delete one.
 */
package com.selsator.pangker.data;

import com.selsator.pangker.entity.AnswerInfo;

public abstract interface AnswerInfoStore
{
  public abstract AnswerInfo getAnswerInfo(long paramLong);

  public abstract void saveAnswerInfo(AnswerInfo paramAnswerInfo);

  public abstract void deleteAnswerInfo(long paramLong);
}
