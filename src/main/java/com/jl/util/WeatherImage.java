/*
 * Turns a weather condition code string into one of the app's drawable ids, with the cloudy icon
 * as the fallback.
 */
package com.jl.util;

import com.jinlang.ginlongweb.R;

/**
 * 天气代码对应的本地图标
 */
public class WeatherImage {
	/**
	 * Maps a weather service condition code (e.g. "113") to a local icon. A null or unknown code
	 * gets the cloudy icon.
	 */
	public int getLocalImageByWeatherCode(String code) {
		if (code == null) {
			return R.drawable.weather_cloudy;
		}
		// Spaces are trimmed before matching, so " 113 " picks the sunny icon; the match is exact
		// text, so "0113" falls to the default.
		switch (code.trim()) {
		case "113":
			return R.drawable.weather_sunny;
		case "116":
			return R.drawable.weather_partly_cloudy;
		case "119": case "122":
			return R.drawable.weather_cloudy;
		case "143": case "248": case "260":
			return R.drawable.weather_fog;
		case "176": case "263": case "266": case "293": case "296": case "353":
			return R.drawable.weather_light_rain;
		case "299": case "302": case "305": case "308": case "356": case "359":
			return R.drawable.weather_heavy_rain;
		case "200": case "386": case "389": case "392": case "395":
			return R.drawable.weather_thunder;
		case "179": case "227": case "230": case "323": case "326": case "329": case "332":
		case "335": case "338": case "368": case "371":
			return R.drawable.weather_snow;
		case "182": case "185": case "281": case "284": case "311": case "314": case "317":
		case "320": case "350": case "362": case "365": case "374": case "377":
			return R.drawable.weather_sleet;
		// Any code not listed ends here and gets the same icon as "119" and "122".
		default:
			return R.drawable.weather_cloudy;
		}
	}
}
