-- The simulated station (line 2, station 1) and its devices, numbered by line, station, kind
-- (AFCDeviceType 16 gate, 17 ticket machine, 18 booking office) and serial, a byte each, and typed
-- by model (DEVICETYPE, DeviceType_t: 6 entry gate, 7 exit gate, 1 ticket machine, 2 booking
-- office); STATUS 1 would leave a device out.
MERGE INTO METRO_LINE (LINEID, LINENAME) KEY (LINEID) VALUES (2, '2号线');
MERGE INTO METRO_STATION (LINEID, STATIONID, STATIONNAME) KEY (LINEID, STATIONID) VALUES (2, 1, '火车站');
MERGE INTO METRO_DEVICE (LINEID, STATIONID, DEVICEID, DEVICENAME, DEVICETYPE, STATUS) KEY (LINEID, STATIONID, DEVICEID) VALUES
    (2, 1, 33624065, '进站闸机01', 6, 0),
    (2, 1, 33624066, '出站闸机02', 7, 0),
    (2, 1, 33624321, '自动售票机01', 1, 0),
    (2, 1, 33624322, '自动售票机02', 1, 0),
    (2, 1, 33624577, '半自动售票机01', 2, 0);
