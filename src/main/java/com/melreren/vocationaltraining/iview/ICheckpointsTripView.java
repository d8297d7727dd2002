/*
 * Marker type that adds nothing to the token-aware base view contract.
 */
package com.melreren.vocationaltraining.iview;

public interface ICheckpointsTripView extends ITokenBaseView {
}
