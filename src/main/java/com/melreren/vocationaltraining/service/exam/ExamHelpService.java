/*
 * Contract for requesting a prop card: init binds the view, then getPropsCard passes exam, item
 * and question ids.
 */
package com.melreren.vocationaltraining.service.exam;

import com.melreren.vocationaltraining.iview.exam.IExamHelpView;

/**
 * Description:获取道具卡
 */
public interface ExamHelpService {
    void init(IExamHelpView iExamHelpView);

    void getPropsCard(int examId,int itemId,int questionId);
}
