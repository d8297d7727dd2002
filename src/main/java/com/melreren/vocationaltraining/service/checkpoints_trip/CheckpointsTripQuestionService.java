/*
 * Declares the contract for loading a question list: init supplies the view, then getQuestionList
 * fetches by id.
 */
package com.melreren.vocationaltraining.service.checkpoints_trip;

import com.melreren.vocationaltraining.iview.checkpoints_trip.ICheckpointsTripQuestionView;

/**
 * Description: 查看题目接口
 */
public interface CheckpointsTripQuestionService {
    void init(ICheckpointsTripQuestionView iCheckpointsTripQuestionView);

    void getQuestionList(int id);
}
