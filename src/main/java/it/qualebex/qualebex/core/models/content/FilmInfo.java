/*
 * Builds a film record from a set of named attributes, clamping the editorial score into a 0–1
 * ranking and parsing a newline-separated schedule text into CinemaRoom entries. Both the record
 * and its rooms can travel through Android Parcels. Each class writes its fields in one fixed
 * order and reads them back in that same order, so a Parcel constructor and its writeToParcel must
 * always change together.
 */
package it.qualebex.qualebex.core.models.content;

import android.os.Parcel;
import android.os.Parcelable;

import it.qualebex.qualebex.core.models.content.details.Attributes;

import java.util.ArrayList;

public class FilmInfo implements Parcelable {

	/**
	 * One room's schedule entry: a code, a name and its timetable text, parcelled in the order
	 * roomCode, name, timetables.
	 */
	public static class CinemaRoom implements Parcelable {
		public String name;
		public String roomCode;
		public String timetables;

		public CinemaRoom(Parcel in) {
			roomCode = in.readString();
			name = in.readString();
			timetables = in.readString();
		}

		/**
		 * Expects at least three entries. The third keeps any further tildes from the source line,
		 * and they become spaces here, so "A1~Sala 1~18:00~20:30" yields timetables "18:00 20:30".
		 */
		public CinemaRoom(String[] info) {
			this.roomCode = info[0];
			this.name = info[1];
			this.timetables = info[2].replaceAll("~", " ");
		}

		public static final Creator<CinemaRoom> CREATOR = new Creator<CinemaRoom>() {
			@Override
			public CinemaRoom createFromParcel(Parcel in) {
				return new CinemaRoom(in);
			}

			@Override
			public CinemaRoom[] newArray(int size) {
				return new CinemaRoom[size];
			}
		};

		public String getName() {
			return name;
		}

		public String getTimetables() {
			return timetables;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(roomCode);
			dest.writeString(name);
			dest.writeString(timetables);
		}
	}

	public static final Creator<FilmInfo> CREATOR = new Creator<FilmInfo>() {
		@Override
		public FilmInfo createFromParcel(Parcel in) {
			return new FilmInfo(in);
		}

		@Override
		public FilmInfo[] newArray(int size) {
			return new FilmInfo[size];
		}
	};

	public double ranking; // From 0.0 to 1.0
	public String duration;
	public String year;
	public String date;
	public String movieGenre;
	public String direction;
	public String screenplay;
	public String country;
	public String cast;
	public ArrayList<CinemaRoom> rooms;
	public String trailerUrl;

	/**
	 * Each text field falls back to an empty string when its attribute is absent.
	 */
	public FilmInfo(Attributes attributes) {
		this.duration = attributes.optStringByName("Durata", "");

		// Votazione redazione, from 0 to 10
		final double votazione = Math.min(Math.max(attributes.optDoubleByName("Voto Redazione", 0.0), 0.0), 10.0);
		// The score is clamped to 0–10 before scaling, so 7.5 gives 0.75, 12 gives 1.0 and -3
		// gives 0.0.
		this.ranking = votazione / 10.0; // From 0.0 to 1.0

		this.year = attributes.optStringByName("Anno", "");
		this.date = attributes.optStringByName("Data di uscita", "");
		this.movieGenre = attributes.optStringByName("Genere", "");
		this.direction = attributes.optStringByName("Regia", "");
		this.screenplay = attributes.optStringByName("Sceneggiatura", "");
		this.country = attributes.optStringByName("Paese", "");
		this.cast = attributes.optStringByName("Cast", "");
		this.trailerUrl = attributes.optStringByName("Video", "");

		// Cinema's rooms
		this.rooms = new ArrayList<>();

		final String programmazione = attributes.optStringByName("Programmazione", "");
		// Each schedule line becomes at most one room. An empty schedule splits into a single
		// empty line, which is skipped, leaving rooms empty.
		final String[] lines = programmazione.split("\n");
		for (String line : lines) {
			// The limit of 3 keeps everything after the second tilde in one piece as the
			// timetable. Lines with fewer than three fields, such as "A1~Sala 1", are dropped.
			String[] cinemaInfo = line.split("~", 3);
			if (cinemaInfo.length > 2) {
				this.rooms.add(new CinemaRoom(cinemaInfo));
			}
		}
	}

	public FilmInfo(Parcel in) {
		ranking = in.readDouble();
		duration = in.readString();
		year = in.readString();
		date = in.readString();
		movieGenre = in.readString();
		direction = in.readString();
		screenplay = in.readString();
		country = in.readString();
		cast = in.readString();
		// Rooms are read between cast and trailerUrl because writeToParcel writes them there.
		// Moving either side alone misaligns every later field.
		rooms = in.createTypedArrayList(CinemaRoom.CREATOR);
		trailerUrl = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(ranking);
		dest.writeString(duration);
		dest.writeString(year);
		dest.writeString(date);
		dest.writeString(movieGenre);
		dest.writeString(direction);
		dest.writeString(screenplay);
		dest.writeString(country);
		dest.writeString(cast);
		dest.writeTypedList(rooms);
		dest.writeString(trailerUrl);
	}

	public String getCast() {
		return cast;
	}

	public String getCountry() {
		return country;
	}

	public String getDate() {
		return date;
	}

	public String getDirection() {
		return direction;
	}

	public String getDuration() {
		return duration;
	}

	public String getMovieGenre() {
		return movieGenre;
	}

	public double getRanking() {
		return ranking;
	}

	public ArrayList<CinemaRoom> getRooms() {
		return rooms;
	}

	public String getScreenplay() {
		return screenplay;
	}

	public String getTrailerUrl() {
		return trailerUrl;
	}

	public String getYear() {
		return year;
	}

}
