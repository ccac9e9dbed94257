// Stand-in for the Umeng share SDK's SnsPlatform (written from the app's callers): one entry of the
// share board, handed to the ShareBoardlistener when picked.
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
