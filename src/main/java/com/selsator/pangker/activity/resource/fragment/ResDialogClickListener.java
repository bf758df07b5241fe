/*
 * Carries out the choice made in a ResFragment's action dialog on selectedRes, then dismisses the
 * dialog. Choice 259 sends a collect request and 258 a share request behind a wait dialog. Each
 * choice's number is reused as its request code, so the reply lands in the matching branch of
 * ResFragment.uiCallBack. Choice 257 maps clickedResType to a numeric directory type for
 * requestShareList.
 */
package com.selsator.pangker.activity.resource.fragment;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.ui.DialogClickListener;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;

final class ResDialogClickListener implements DialogClickListener
{

	final ResFragment owner;

	ResDialogClickListener(ResFragment resfragment)
	{
		owner = resfragment;
	}

	@Override
	public final void onClick(int which)
	{
		switch (which)
		{
		// Needs selectedRes to be set; its sid identifies the resource to collect.
		case 259:
		{
			List<Parameter> params = new ArrayList<Parameter>();
			params.add(new Parameter("uid", owner.app.getUserId2()));
			params.add(new Parameter("optype", String.valueOf(0)));
			params.add(new Parameter("resid", String.valueOf(owner.selectedRes.getSid())));
			params.add(new Parameter("type", "1"));
			owner.requester.requestWithCode(ServerUrls.getCollectResManagerUrl(), params, 259);
		}
			break;
		case 258:
		{
			List<Parameter> params = new ArrayList<Parameter>();
			params.add(new Parameter("userid", owner.app.getUserId2()));
			params.add(new Parameter("resid", String.valueOf(owner.selectedRes.getSid())));
			params.add(new Parameter("shareid", ""));
			params.add(new Parameter("optype", String.valueOf(1)));
			params.add(new Parameter("type", "2"));
			String message = owner.getResources().getString(R.string.please_wait);
			owner.requester.requestWithDialogCode(ServerUrls.getResShareUrl(), params, true,
					message, 258);
		}
			break;
		case 257:
			// directory list for the resource type whose dialog is shown
			switch (owner.clickedResType)
			{
			// Mapping traced: res_app gives 14, res_pic 12, res_music 13, res_read 11; any other
			// clickedResType sends no request.
			case R.id.res_app:
				owner.requestShareList(14);
				break;
			case R.id.res_pic:
				owner.requestShareList(12);
				break;
			case R.id.res_music:
				owner.requestShareList(13);
				break;
			case R.id.res_read:
				owner.requestShareList(11);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		// Reached after every branch, including unknown codes, so the dialog closes even when
		// nothing was sent.
		owner.actionDialog.dismiss();
	}
}
