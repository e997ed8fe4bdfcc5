// Scene class - one line of the scenario script: at tick num, do typ with arg
class Scene {
    int num;        // game clock tick at which the scene fires
    String typ;     // time, radar, comms, message or end
    String arg;
}
