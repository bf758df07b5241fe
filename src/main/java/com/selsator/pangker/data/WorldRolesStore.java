/*
 * Contract for saving and reading the WorldRoles list kept under a single string key.
 */
package com.selsator.pangker.data;

import com.selsator.pangker.entity.WorldRoles;

import java.util.List;

public abstract interface WorldRolesStore
{
  public abstract List<WorldRoles> getWorldRolesList(String paramString);

  public abstract boolean saveWorldRoles(String paramString, List<WorldRoles> paramList);
}
