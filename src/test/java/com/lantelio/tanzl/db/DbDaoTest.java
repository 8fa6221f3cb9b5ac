package com.lantelio.tanzl.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lantelio.tanzl.dto.UserDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DbDaoTest {

    @Test
    public void savedUserIsFoundByColumnAndTableStartsEmpty() {
        DbDao<UserDTO> dao = new DbDao<UserDTO>(RuntimeEnvironment.getApplication(), UserDTO.class);
        assertNull(dao.findBy("name", "13800000000"));

        UserDTO user = new UserDTO();
        user.user = 7;
        user.name = "13800000000";
        user.login_token = "t0k3n";
        user.token_time = 1900000000L;
        user.port = 8091;
        dao.save(user);

        UserDTO found = dao.findBy("name", "13800000000");
        assertEquals(7, found.getUser());
        assertEquals("t0k3n", found.getLogin_token());
        assertEquals(1900000000L, found.getToken_time());
        assertEquals(1, dao.findAll().size());
    }
}
