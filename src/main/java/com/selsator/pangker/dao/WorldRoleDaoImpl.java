/*
 * Stores each world's roles in the world_roles table, one row per world id and role code, together
 * with the role name. saveWorldRoles replaces a world's roles: it first clears them through
 * deleteRoles, then inserts each given role that hasRole does not already find. getWorldRolesList
 * reads the roles back. Every method opens and closes its own DatabaseAdapter and logs errors
 * under logTag.
 */
package com.selsator.pangker.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.selsator.pangker.data.DatabaseAdapter;
import com.selsator.pangker.data.WorldRolesStore;
import com.selsator.pangker.entity.WorldRoles;

import java.util.ArrayList;
import java.util.List;

public final class WorldRoleDaoImpl implements WorldRolesStore {
	private static Logger logger = LoggerFactory.getLogger();
	private String logTag = "WorldRoleDaoImpl";
	private Context context;

	public WorldRoleDaoImpl(Context context) {
		super();
		this.context = context;
	}

	/**
	 * 根据世界id,角色code判断此角色是否存在;
	 */
	private boolean hasRole(String worldid, WorldRoles Role) {
		DatabaseAdapter adapter = new DatabaseAdapter(context);
		adapter.open();
		Cursor cursor = null;
		try {
			cursor = adapter.queryUsersByColumns("world_roles",
					new String[] { "world_id", "role_code" },
					new String[] { worldid, String.valueOf(Role.getRoleCode()) });

			if (cursor == null)
				return false;

			if (cursor.getCount() > 0)
				return true;
		} catch (Exception e) {
			logger.error(logTag, e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			adapter.close();
		}

		// Reached when no row matches or the query threw, so a failure reads as the role being
		// absent.
		return false;
	}

	/**
	 * 删除指定世界对应的所有角色;
	 */
	private boolean deleteRoles(String worldid) {
		boolean deleteSuccess = false;
		DatabaseAdapter adapter = new DatabaseAdapter(context);
		adapter.open();
		try {
			String[] where = new String[] { "world_id" };
			String[] values = new String[] { worldid };
			deleteSuccess = adapter.deleteWhereAll("world_roles", where, values);
		} catch (Exception e) {
			logger.error(logTag, e);
		} finally {
			adapter.close();
		}
		return deleteSuccess;
	}

	/**
	 * 获取指定世界的角色列表;
	 */
	@Override
	public final List<WorldRoles> getWorldRolesList(String worldid) {
		DatabaseAdapter adapter = new DatabaseAdapter(context);
		adapter.open();
		List<WorldRoles> roles = new ArrayList<WorldRoles>();
		try {
			// No rows give an empty list, while an exception, such as a non-numeric role_code
			// failing Long.parseLong, gives null.
			Cursor cursor = adapter.queryUsersByColumns("world_roles", new String[] { "world_id" }, new String[] { worldid });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					WorldRoles role = new WorldRoles();
					role.setRoleCode(Long.parseLong(cursor.getString(cursor.getColumnIndex("role_code"))));
					role.setRoleName(cursor.getString(cursor.getColumnIndex("role_name")));
					roles.add(role);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			logger.error(logTag, e);
			return null;
		} finally {
			adapter.close();
		}

		return roles;
	}

	/**
	 * 存储指定世界的角色；为了更新世界角色信息，会先删除原有的所有角色；
	 */
	@Override
	public final boolean saveWorldRoles(String worldid, List<WorldRoles> Roles) {
		// A null or empty list only clears the world's roles and returns whether that delete
		// succeeded.
		if (Roles == null || Roles.size() == 0)
			return deleteRoles(worldid);

		// The delete result is ignored. If it succeeded, hasRole can only see rows inserted
		// earlier in this loop, so a role code repeated in the list is stored once with its first
		// name.
		deleteRoles(worldid);
		DatabaseAdapter adapter = new DatabaseAdapter(context);
		adapter.open();
		try {
			for (WorldRoles role : Roles) {
				if (!hasRole(worldid, role)) {
					ContentValues values = new ContentValues();
					values.put("world_id", worldid);
					values.put("role_code", String.valueOf(role.getRoleCode()));
					values.put("role_name", role.getRoleName());
					adapter.insert("world_roles", values);
				}
			}
			// Returns true after the loop; false below only when an exception stopped it, which
			// leaves earlier inserts in place.
			return true;
		} catch (Exception e) {
			logger.error(logTag, e);
		} finally {
			adapter.close();
		}
		return false;
	}

}
