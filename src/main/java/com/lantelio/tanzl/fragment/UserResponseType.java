/*
 * Gson type token for a ResPonse carrying a UserDTO; the fragment argument is ignored.
 */
package com.lantelio.tanzl.fragment;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.dto.UserDTO;
import com.lantelio.tanzl.response.ResPonse;

class UserResponseType extends TypeToken<ResPonse<UserDTO>> {
    UserResponseType(LoginFragment loginFragment) {

    }
}
