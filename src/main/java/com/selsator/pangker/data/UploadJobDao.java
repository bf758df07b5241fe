/*
 * Declares persistence of upload jobs; a single job is located by user id and file path, and
 * counting takes two user ids.
 */
package com.selsator.pangker.data;

import com.selsator.pangker.entity.UploadJob;

import java.util.List;

public interface UploadJobDao {

	// ----------job table op-----------------
	long insertJob(UploadJob UploadJob);

	UploadJob getJob(String userId, String filePath);

	List<UploadJob> getJobsByUser(String userId);

	boolean updateJob(UploadJob job);

	void deleteJob(UploadJob job);

	void clearJobs();

	int countJobs(String userId, String currUserId);
}
