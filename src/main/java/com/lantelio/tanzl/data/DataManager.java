/*
 * A singleton that sends every local write through replace, which deletes the rows that match the
 * object's key and then saves the object, so writing the same object again leaves a single row.
 * save and saveOrUpdate accept either one object or a List, and the typed save methods and update
 * all do the same replace. The Dao runs the actual queries; this class only chooses the delete key
 * from the object's runtime type.
 */
package com.lantelio.tanzl.data;

import com.lantelio.tanzl.db.Dao;
import com.lantelio.tanzl.dto.BabyDTO;
import com.lantelio.tanzl.dto.ChatDTO;
import com.lantelio.tanzl.dto.DeviceDTO;
import com.lantelio.tanzl.dto.GuardMessageDTO;
import com.lantelio.tanzl.dto.LinkmanDTO;
import com.lantelio.tanzl.dto.LocationDTO;
import com.lantelio.tanzl.dto.NotifysoundDTO;
import com.lantelio.tanzl.dto.SafetyZoneDTO;
import com.lantelio.tanzl.dto.UserDTO;

import java.util.List;

/**
 * Writes server objects over the local copy. Objects from the server carry no row id, so every
 * write first removes the rows with the same key (the columns the screens query by) and then
 * saves: one row per baby and per device (serial_id), chat (serial_id + msg_id), guard message
 * and safety zone (serial_id + myid), contact (serial_id + tel), location (onlyone), sound
 * setting (phone); the user table keeps only the logged-in user.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class DataManager {

	// Created eagerly. The class holds no state, so one shared instance is enough.
	private static final DataManager instance = new DataManager();

	public static DataManager getInstance() {
		return instance;
	}

	// A List is saved element by element.
	public void save(Dao dao, Object dto) {
		// Each element of a list is replaced on its own, so a list can mix DTO types.
		if (dto instanceof List) {
			saveAll(dao, (List) dto);
		} else {
			replace(dao, dto);
		}
	}

	// An empty list writes nothing, and a null list throws in the loop.
	public void saveAll(Dao dao, List list) {
		for (Object dto : list) {
			replace(dao, dto);
		}
	}

	public void saveBaby(Dao dao, BabyDTO baby) {
		replace(dao, baby);
	}

	public void saveChat(Dao dao, ChatDTO chat) {
		replace(dao, chat);
	}

	public void saveOrUpdate(Dao dao, Object dto) {
		save(dao, dto);
	}

	public void saveUser(Dao dao, UserDTO user) {
		replace(dao, user);
	}

	public void update(Dao dao, Object dto) {
		replace(dao, dto);
	}

	/**
	 * The list is the whole contact list of one watch: the watch's old contacts are removed first.
	 */
	public void updateAll(Dao dao, List<LinkmanDTO> linkmen) {
		// An empty list deletes nothing, so the old contacts stay. The serial_id of the first
		// element is taken as the watch for the whole list. Example: watch A has three old
		// contacts; a new list of two for A leaves exactly those two.
		if (linkmen.size() > 0) {
			dao.deleteBy("serial_id", linkmen.get(0).getSerial_id());
		}
		saveAll(dao, linkmen);
	}

	private void replace(Dao dao, Object dto) {
		if (dto instanceof BabyDTO) {
			dao.deleteBy("serial_id", ((BabyDTO) dto).getSerial_id());
		} else if (dto instanceof DeviceDTO) {
			dao.deleteBy("serial_id", ((DeviceDTO) dto).getSerial_id());
		} else if (dto instanceof ChatDTO) {
			ChatDTO chat = (ChatDTO) dto;
			dao.deleteByTwoFields("serial_id", "msg_id", chat.getSerial_id(), chat.getMsg_id());
		} else if (dto instanceof GuardMessageDTO) {
			GuardMessageDTO message = (GuardMessageDTO) dto;
			dao.deleteByTwoFields("serial_id", "myid", message.getSerial_id(), message.getId());
		} else if (dto instanceof SafetyZoneDTO) {
			SafetyZoneDTO zone = (SafetyZoneDTO) dto;
			dao.deleteByTwoFields("serial_id", "myid", zone.getSerial_id(), zone.getId());
		} else if (dto instanceof LinkmanDTO) {
			LinkmanDTO linkman = (LinkmanDTO) dto;
			dao.deleteByTwoFields("serial_id", "tel", linkman.getSerial_id(), linkman.getTel());
		} else if (dto instanceof LocationDTO) {
			dao.deleteBy("onlyone", ((LocationDTO) dto).getOnlyone());
		} else if (dto instanceof NotifysoundDTO) {
			dao.deleteBy("phone", ((NotifysoundDTO) dto).getPhone());
		} else if (dto instanceof UserDTO) {
			// Deletes every user row whatever its id, so a new login replaces the previous user.
			dao.deleteAll(UserDTO.class);
		}
		// Objects of any other type are saved with no delete first, so saving them again adds
		// another row each time.
		dao.save(dto);
	}
}
