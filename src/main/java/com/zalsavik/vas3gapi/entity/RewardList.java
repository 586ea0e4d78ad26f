package com.zalsavik.vas3gapi.entity;

import java.util.List;

/**
 * Gson model of the answer to "getRewardList": a Result with the list of rewards.
 */
public class RewardList extends Result {

    private List<Reward> rewardDTOList;

    public List<Reward> getRewardDTOList() {
        return rewardDTOList;
    }
}
