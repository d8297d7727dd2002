/*
 * Contract for loading experience data: init binds the view before experienceData requests it.
 */
package com.melreren.vocationaltraining.service.experience;

import com.melreren.vocationaltraining.iview.experience.IMyExperienceView;

/**
 * Description: 经验数据
 */
public interface MyExperienceService {
    void init(IMyExperienceView iExperience);

    void experienceData();
}
