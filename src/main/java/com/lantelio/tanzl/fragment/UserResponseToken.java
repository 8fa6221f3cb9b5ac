/*
 * Gson type token for ResPonse<UserDTO>, tied to SetAppSetFragment. It captures the same type as
 * UserProfileResponseToken.
 */
package com.lantelio.tanzl.fragment;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.dto.UserDTO;
import com.lantelio.tanzl.response.ResPonse;

class UserResponseToken extends TypeToken<ResPonse<UserDTO>> {
    final SetAppSetFragment fragment;

    UserResponseToken(SetAppSetFragment setAppSetFragment) {
        this.fragment = setAppSetFragment;
    }
}
