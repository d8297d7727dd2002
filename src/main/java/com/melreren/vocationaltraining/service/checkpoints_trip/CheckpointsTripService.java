/*
 * Declares the trip-info contract: init stores the view that receives results, then
 * getCheckpointsTripInfo requests them.
 */
package com.melreren.vocationaltraining.service.checkpoints_trip;

import com.melreren.vocationaltraining.iview.checkpoints_trip.ICheckpointsTripView;

/**
 * Description:行程信息
 */
public interface CheckpointsTripService {
    void init(ICheckpointsTripView iCheckpointsTripView);

    void getCheckpointsTripInfo();
}
