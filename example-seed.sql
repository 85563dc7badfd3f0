INSERT INTO App_Setting_Table (User_SimNumber) VALUES ('0912');
INSERT INTO Devices_Table (Device_Name, Device_Type, Device_Serial, Device_SimNumber) VALUES ('Home', '3', '55', '09121234567');
INSERT INTO Other_Setting_Table (Device_Name, App_Connection_Type, Power_Battery_State, Security_State) VALUES ('Home', 'S', 'P', 'D');
INSERT INTO Last_Update_Table (Device_Name, THS_LastUpdate) VALUES ('Home', '1405/09/25     10:30:00');
INSERT INTO Temperature_Table (Device_Name, ID, Alias, State, Value) VALUES ('Home', '0', 'Hall', 'S.C', '21.5'), ('Home', '1', 'Kitchen', 'S.C', '22.0'), ('Home', '2', 'Bedroom', 'S.C', '19.5'), ('Home', '3', 'Garage', 'S.C', '12.0');
INSERT INTO Humidity_Table (Device_Name, ID, Alias, State, Value) VALUES ('Home', '0', 'Hall', 'S.C', '40'), ('Home', '1', 'Kitchen', 'S.C', '45'), ('Home', '2', 'Bedroom', 'S.C', '38'), ('Home', '3', 'Garage', 'S.C', '60');
