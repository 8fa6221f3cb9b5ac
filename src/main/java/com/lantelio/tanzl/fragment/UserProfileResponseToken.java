/*
 * Gson type token that captures ResPonse<UserDTO>, so a reply carrying a user parses into a
 * UserDTO. It holds a SetAppSetFragment reference.
 */
package com.lantelio.tanzl.fragment;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.dto.UserDTO;
import com.lantelio.tanzl.response.ResPonse;

class UserProfileResponseToken extends TypeToken<ResPonse<UserDTO>> {
    final SetAppSetFragment fragment;

    UserProfileResponseToken(SetAppSetFragment setAppSetFragment) {
        this.fragment = setAppSetFragment;
    }
}
