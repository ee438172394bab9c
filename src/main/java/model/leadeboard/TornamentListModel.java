/*
 * Models a tournament leaderboard response. On top of the inherited StatusCodeModel fields, it
 * holds the current user's entry, the list of other users, the prize list and the time left as a
 * long. It can be built empty and filled through setters, or filled in one step by the
 * four-argument constructor.
 */
package model.leadeboard;

import java.util.List;

import model.StatusCodeModel;

public class TornamentListModel extends StatusCodeModel {

    public TornamentListModel() {
    }

    public CurrentUserModel getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(CurrentUserModel currentUser) {
        this.currentUser = currentUser;
    }

    private CurrentUserModel currentUser;
    private List<UserListModel> userList;
    private List<PrizeListModel> Prize;

    public long getTournamentTimeLeft() {
        return TournamentTimeLeft;
    }

    public void setTournamentTimeLeft(long tournamentTimeLeft) {
        TournamentTimeLeft = tournamentTimeLeft;
    }

    private long TournamentTimeLeft;


    /**
     * Keeps the given list references, so later changes the caller makes to those lists show
     * through getUserList and getPrizeList.
     */
    public TornamentListModel(CurrentUserModel currentUser, List<UserListModel> userList, List<PrizeListModel> prize, long tournamentTimeLeft) {
        this.currentUser = currentUser;
        this.userList = userList;
        Prize = prize;
        TournamentTimeLeft = tournamentTimeLeft;
    }

    public List<UserListModel> getUserList() {
        return userList;
    }

    public void setUserList(List<UserListModel> userList) {
        this.userList = userList;
    }

    public List<PrizeListModel> getPrizeList() {
        return Prize;
    }

    public void setPrize(List<PrizeListModel> prize) {
        Prize = prize;
    }

}
